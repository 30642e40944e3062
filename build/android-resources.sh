#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R: unpacks each AAR that
# maven-dependency-plugin copied to target/aars, unzips its classes into target/classes,
# and runs Debian's aapt over the app's resources and every AAR's resources, writing
# R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: nothing to leave out
    done
    # its pull-to-refresh layout needs ultra-ptr's attributes (ultra-ptr is a stand-in here)
    rm -f "$dir/res/layout/custom_recycler_view_layout.xml"
    touch "$dir"
  fi
  # AndroidX AARs are here for their classes only: their resources repeat the support library's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$name" != androidx.* ]]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"
