#!/bin/sh
# Unpacks the AARs named in $1 (colon-separated) and runs aapt over the app's and their resources.
set -e
mkdir -p target/aar target/classes target/generated-sources/r
res="-S src/main/res"
pkgs=""
for aar in $(echo "$1" | tr ':' ' '); do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  pkgs="$pkgs${pkgs:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/resources.ap_
