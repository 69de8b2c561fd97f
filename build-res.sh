#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar: their classes go on the class path, and
# Debian's aapt writes R (for the app and each library) and the resource apk Robolectric reads.
set -eu
t=$PWD/target
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        u=$t/aar/unpacked/$(basename "$aar" .aar)
        mkdir -p "$u" && (cd "$u" && jar xf "$aar")
        for j in "$u"/classes.jar "$u"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
        done
        if [ $scope = main ]; then
            if [ -d "$u/res" ]; then res+=(-S "$u/res"); fi
            if [ -s "$u/R.txt" ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml")); fi
        fi
    done
done
mkdir -p "$t/generated-sources/r" "$t/tmp" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fennenex.facturaradec2
PROPS
