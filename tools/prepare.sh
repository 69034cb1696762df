#!/usr/bin/env bash
# Run by Maven before compiling. javac and Robolectric can't read an Android library (.aar), so this
# unpacks each one that Maven gathered: its classes go to target/classes (test-only ones to
# target/test-classes), and Debian's aapt compiles src/main/res with every library's res into the R
# classes and a resource apk, which Robolectric finds through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
unpack() {
  for aar in "$1"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" "$2"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  done
}
unpack $t/aar $t/classes
unpack $t/aar-test $t/test-classes
res=""
packages=""
for d in $t/aar/*/; do
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "${packages#:}" -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.qualeLia.copypaste
END
