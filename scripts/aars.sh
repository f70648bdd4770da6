#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (so they are
# on the compile and test class path), and Debian's aapt makes R and target/resources.ap_ from
# src/main/res and each AAR's res/; the assets of src/main/assets are added to it as they are (aapt
# refuses file names that are not ASCII, such as the offline page's).
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aars/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
    for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $RES -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${PKGS#:}" -F $T/resources.ap_
jar uMf $T/resources.ap_ -C src/main assets
# The app's own Manifest class is in src/main/java; aapt's copy of it would stand twice.
rm -f $T/generated-sources/r/com/aldemex/msedu/Manifest.java
