#!/usr/bin/env bash
# Unpacks the support library and Glide AARs that Maven copied to target/aar, puts their classes on
# the class path (target/classes) and runs Debian's aapt once over the app's and the libraries'
# resources: it writes the R classes and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
