#!/bin/bash
# Packs the Android resources with aapt into the build folder $1: the SDK's UI resource APK into the assets,
# then the app's own manifest and resources with those assets.
set -e
t=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/assets
cp -r src/main/assets/. $t/assets/
aapt package -f -M src/sdk-res/AndroidManifest.xml -S src/sdk-res/res -A src/sdk-res/assets -I $fw -F $t/assets/evbenia_res.apk
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A $t/assets -I $fw -F $t/resources.ap_
