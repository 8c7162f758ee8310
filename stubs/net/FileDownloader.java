package net;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * Stand-in for the file downloader, handed on to http-request: get(url).receive(file) writes the
 * response body to the file.
 */
public class FileDownloader {
    public static HttpRequest get(String url) {
        return HttpRequest.get(url);
    }
}
