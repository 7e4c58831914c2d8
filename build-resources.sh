#!/usr/bin/env bash
# Unpacks the support aars that Maven copied to target/aar: their classes go to target/classes (compile scope) or
# target/test-classes (test scope); then aapt makes R for the app and each aar, and the resource package Robolectric loads.
set -euo pipefail
framework=$1
res=()
packages=()
for aar in target/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "target/aar/main/$name.aar" ]; then
        classes=target/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    else
        classes=target/test-classes
    fi
    mkdir -p "$classes"
    unzip -qo "$dir/classes.jar" -d "$classes"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
