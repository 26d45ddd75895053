#!/bin/sh
# Prepares the Android parts of the Maven build (run by maven-antrun in generate-sources):
# 1. copies src/main/java, less the files named in build/left-out.txt, to target/main-src;
# 2. unpacks each AAR that copy-dependencies put in target/aar: its classes (and libs) into
#    target/classes, its res for aapt;
# 3. runs Debian's aapt over the app's res and the AARs' res: R for the app and each library
#    package into target/generated-sources/r, the resource package into target/resources.ap_;
# 4. writes com/android/tools/test_config.properties, which Robolectric reads.
set -e
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.welrovan.themes.wallpapers.ai.icons

rm -rf "$T/main-src" "$T/generated-sources/r"
mkdir -p "$T/main-src" "$T/classes" "$T/generated-sources/r" "$T/aar-x"
cp -r src/main/java/. "$T/main-src/"
# LEFT_OUT may name another list (for a trial compile of more files); the R$*.java stay out always.
grep -v '^[[:space:]]*\(#\|$\)' "${LEFT_OUT:-build/left-out.txt}" | (cd "$T/main-src" && xargs -r rm -f)
rm -f "$T"/main-src/com/welrovan/themes/wallpapers/ai/icons/R\$*.java

res_args=""
pkgs=""
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
    # aapt v1 reads <item type="id"/> but not the newer <id/> tag
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' -exec \
      sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res_args="$res_args -S $dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res_args $assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package "$PKG" --extra-packages "${pkgs#:}"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$PKG
PROPS
