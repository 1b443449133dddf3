#!/bin/sh
# Android resources for the Maven build: unpacks the AARs, puts their classes into target/classes, makes R
# (final ids) for the app, combine_bitmap and every AAR package with aapt, and writes the compiled
# resources and the config that Robolectric loads.
set -e
target="$1"
base=$(dirname "$0")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res="" packages="cn.rongcloud.combine_bitmap"
for file in "$target"/aars/*.aar; do
    aar="${file%.aar}"
    [ -d "$aar" ] || unzip -q -o "$file" -d "$aar"
    (cd "$target/classes" && jar xf "$aar/classes.jar")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 rejects the <id name="x"/> shorthand
        find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res="$res -S $aar/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" $res \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.rongcloud.sealmeeting
PROPS
