#!/bin/sh
# Android resources for a plain Maven build (no Gradle, no Android SDK). exec-maven-plugin runs this
# at generate-sources, after maven-dependency-plugin has written the path of every AAR in the build
# to target/aars.txt. Needs Debian's aapt, android-framework-res and unzip.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "build-android.sh: needs Debian's aapt, android-framework-res and unzip (apt-get install aapt android-framework-res unzip)" >&2
  exit 1
fi
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/aar"
mkdir -p "$GEN" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"

# 1. Unpack each AAR (numbered: two are called runtime-1.1.1); unzip its classes.jar and
#    libs/*.jar into target/classes, which is on both the compile and the test class path.
res="" pkgs="" n=0
for f in $(tr ':' ' ' < "$T/aars.txt"); do
  n=$((n + 1)); a=$T/aar/$n
  unzip -qo "$f" -d "$a"
  for j in "$a"/classes.jar "$a"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$a/res" ]; then res="$res -S $a/res"; fi
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml")"
done

# 2. An R class for each AAR package whose classes use their own R.
refs=$(grep -rhoa --include='*.class' '[A-Za-z0-9_/$]*/R\$' "$T/classes" | sort -u)
extra=""
for p in $pkgs; do
  case "$refs" in *"$(echo "$p" | tr . /)/R\$"*) extra="$extra:$p" ;; esac
done
echo "build-android.sh: R classes also for ${extra#:}"

# 3. R.java for the app and those packages, and the resource APK with the assets
#    (the app's res comes first, so it overrides the libraries').
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages ${extra#:}} \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" -0 jpg

# 4. Where Robolectric finds the manifest and the resource APK (assets are read from the APK).
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
