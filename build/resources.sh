#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin into target/aars and
# target/aars-test) and links the app's resources with theirs through Debian's aapt.
#   classes.jar and libs/*.jar of each AAR -> target/classes (test AARs -> target/test-classes)
#   R.java of the app and of each AAR package   -> target/generated-sources/r
#   compiled resources                          -> target/resources.ap_
#   Robolectric's test_config.properties        -> target/test-classes/com/android/tools/
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

unpack() { # aar-dir class-output
  local dir=$1 out=$2 aar name
  [ -d "$dir" ] || return 0
  for aar in "$dir"/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$unpacked/$name/.done" ] && continue
    rm -rf "$unpacked/$name"; mkdir -p "$unpacked/$name"
    unzip -q -o "$aar" -d "$unpacked/$name"
    for jar in "$unpacked/$name/classes.jar" "$unpacked/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x "META-INF/*" -d "$out" 2>/dev/null
    done
    # aapt 10 rejects a format on an android: attribute inside a declare-styleable
    for v in "$unpacked/$name"/res/values/*.xml; do
      [ -f "$v" ] && sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z_]+")/<attr \1/g; s/(<attr name="android:[A-Za-z_]+") format="[^"]*"/\1/g' "$v"
    done
    touch "$unpacked/$name/.done"
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for d in "$unpacked"/*/; do
  name=$(basename "$d")
  [ -f "$target/aars/$name.aar" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets="$base/src/main/assets"
asset_args=(); [ -d "$assets" ] && asset_args=(-A "$assets")

rdir="$target/generated-sources/r"
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --custom-package com.meltalor.reportandrun --extra-packages "$extra" \
  -J "$rdir" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  [ -d "$assets" ] && echo "android_merged_assets=$assets"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_custom_package=com.meltalor.reportandrun"
} > "$config/test_config.properties"
