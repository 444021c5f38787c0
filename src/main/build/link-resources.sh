#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes), then links the app's resources and
# those of the AARs that its layouts and themes use with aapt into R.java and a resources apk.
# Arguments: the project folder, the build folder, the folder of the copied AARs, framework-res.apk.
set -e
base=$1 out=$2 aars=$3 framework=$4
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$aars"/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes"
        fi
    done
done
rm -f "$out/resources.ap_"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" \
    -S "$out/aar/appcompat/res" -S "$out/aar/appcompat-resources/res" \
    -S "$out/aar/core/res" -S "$out/aar/recyclerview/res" -S "$out/aar/glide/res" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.recyclerview:com.bumptech.glide \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
# aapt exits 0 even when it could not write the apk.
[ -f "$out/resources.ap_" ]
