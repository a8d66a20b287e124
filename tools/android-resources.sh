#!/usr/bin/env bash
# Build step run by Maven (generate-sources): compiles src/main/res with Debian's aapt into the
# resource APK that Robolectric loads, generates the libraries' R classes from the same resource
# table, and unpacks the AARs' classes onto the class paths (Maven puts no AAR there).
# Usage: android-resources.sh <target dir>; reads the AAR lists that maven-dependency-plugin wrote.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar/unpacked
gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  # AARs only the tests use (Robolectric's androidx.test ones) go to the test classes.
  classes=$target/test-classes
  tr ':' '\n' < "$target/aar/main.txt" | grep -qxF "$aar" && classes=$target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  # aapt 1 knows API 29: qualifier dirs above it go, and the aapt2-only syntax is rewritten.
  rm -rf "$dir"/res/*-v3[0-9]*
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
    s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
    s/<dimen name=("[^"]*")>([^<]*%)<\/dimen>/<item type="dimen" name=$1>$2<\/item>/g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  ' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  res_args+=(-S "$dir/res")
done < <(tr ':' '\n' < "$target/aar/test.txt")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -S "$base/src/main/res" "${res_args[@]}"
# The app's own R.java is committed, with the ids that res/values/public.xml pins.
rm -f "$gen/com/ixnetra/tapcod/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixnetra.tapcod
EOF
