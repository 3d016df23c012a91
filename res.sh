#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and
# makes R (target/gen) and the resource APK (target/app.apk) with Debian's aapt.
set -e
cd target
rm -rf aar-x gen
mkdir -p aar-x gen classes
res=""
packages=""
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt1 knows neither <id name=...> nor android:lStar (API 31).
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
            -e 's/"android:lStar"/"android_lStar" format="float"/' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
    -J gen --extra-packages "${packages#:}" -F app.apk
