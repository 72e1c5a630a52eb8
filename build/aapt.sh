#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) from the project root.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path, generates R with aapt and writes Robolectric's test_config.properties.
set -euo pipefail

T=target
PKG=com.tordabex.easytouch2
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/test-classes" "$T/aar/x"

res_args=(-S src/main/res)
extra=()
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/x/$name"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    # main AARs go to the app's classes, the others (test AARs) to the test classes
    if [ -f "$T/aar/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out"
    fi
    [ "$out" = "$T/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

extra_args=()
if [ ${#extra[@]} -gt 0 ]; then
    extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
fi

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" "${extra_args[@]}" \
    -F "$T/resources.ap_"

# Robolectric (binary resources) finds the app through this class-path file.
base=$(pwd)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/$MANIFEST
android_resource_apk=$base/$T/resources.ap_
android_custom_package=$PKG
PROPS
