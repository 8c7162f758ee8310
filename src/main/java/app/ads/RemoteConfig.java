/*
 * Singleton holding a JSON configuration map that other code reads through getInt. load copies the
 * bundled asset to a per-version file on first run, parses it, and then starts a background
 * refresh that downloads the remote file, checks that it parses and swaps the new map in on the
 * main thread. Stored and downloaded files are AES-encrypted, so every parse goes through
 * decryptToString before the JSON parser. Until a map has been parsed, or when parsing fails,
 * getInt returns the caller's default.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.github.kevinsawicki.http.HttpRequest;

import net.minidev.json.parser.JSONParser;

public class RemoteConfig {
    private static RemoteConfig instance;
    private static String configFileName = "RemoteConfig"; // only for debug
    private Map<String, Object> configMap = null;
    private String remoteUrl;
    private boolean loaded = false;
    /**
     * Keeps refreshAsync from starting a second download while one is running; the worker clears
     * it in finally.
     */
    private boolean refreshing = false;
    private Context context;
    private Date lastRefresh;

    private void copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = from.read(buffer)) != -1) {
            to.write(buffer, 0, len);
        }
    }

    /**
     * Reads the whole stream into memory, decrypts it in one doFinal call with the fixed key bytes
     * and decodes the result as UTF-8; any failure is logged and returns null.
     */
    private String decryptToString(InputStream inputStream) {
        int len;
        byte[] buffer = new byte[1024];
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }

            byte[] raw = "#14fxsr819^@1cip".getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] decrypted = cipher.doFinal(os.toByteArray());
            os.close();
            return new String(decrypted, "utf-8");
        } catch (Exception ex) {
            AdLogger.logDebug("decrypt config failed: " + ex.getMessage());
            return null;
        }
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private void refreshAsync() {
        if (refreshing) {
            return;
        }
        refreshing = true;

        AdLogger.logDebugTagged(configFileName, "do the real refreshing");
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Downloads into a temporary file first, so configPath is replaced only after
                    // the new content has parsed.
                    String tmpFilePath = context.getFilesDir().getPath() + "/tmp_r_c_file";
                    File tmpFile = new File(tmpFilePath);
                    try {
                        if (!tmpFile.exists()) {
                            tmpFile.createNewFile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    HttpRequest.get(remoteUrl).receive(tmpFile);
                    final Map<String, Object> parsed = parseConfig(tmpFilePath);
                    if (parsed != null) {
                        AdLogger.logDebug("download remote file succeed");
                        // The parsed file becomes the stored config, so the next load in a new
                        // process starts from the downloaded version.
                        tmpFile.renameTo(new File(configPath));
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The map reference is replaced on the main thread rather than on this
                        // worker.
                        handler.post(new Runnable() {
                            public void run() {
                                RemoteConfig.this.configMap = parsed;
                                lastRefresh = new Date();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    refreshing = false;
                }
            }
        });
        task.start();
    }

    private Map<String, Object> parseConfig(String tmpFilePath) {
        Map<String, Object> ret = null;

        try (FileInputStream fis = new FileInputStream(tmpFilePath)) {
            String content = decryptToString(fis);

            JSONParser parser = new JSONParser();
            ret = (Map<String, Object>) parser.parse(content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    String configPath;

    public synchronized void load(Context context, String defaultAssetFile, String url) {
        // Only one successful load per process; after an IO failure loaded stays false, so a later
        // call retries.
        if (loaded) {
            return;
        }

        this.context = context;
        this.remoteUrl = url;

        // One file per version name, so a new app version starts from its own bundled asset
        // instead of a file saved by an older version.
        configPath = context.getFilesDir().getPath() + "/" + AppHelper.getVersionName(context);

        try {
            File configFile = new File(configPath);
            if (!configFile.exists()) { //copy it from assets
                InputStream is = context.getAssets().open(defaultAssetFile);
                configFile.createNewFile();
                OutputStream os = new FileOutputStream(configFile);
                copyStream(is, os);
                is.close();
                os.close();
            }
            // parseConfig returns null on failure, which leaves configMap null and makes every
            // getInt fall back to its default.
            configMap = parseConfig(configPath);
        } catch (IOException e) {
            e.printStackTrace();
            AdLogger.logDebugTagged(configFileName, "io exception happen when parse config file");
            return;
        }
        AdLogger.logDebugTagged(configFileName, remoteUrl);
        loaded = true;

        // The refresh starts only after the local map is in place.
        refreshAsync();
    }

    public int getInt(int defaultValue, String... paths) {
        // Example: getInt(30, "Data", "InterstitialShowInterval") returns 30 when that key is
        // missing, not an integer, or no map is loaded.
        return ConfigReader.getIntOrDefault(configMap, defaultValue, paths);
    }
}
