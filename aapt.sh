#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files and makes R and the resources apk
# with Debian's aapt. The first commit's com.android.databinding.library.R keeps its fixed ids,
# so aapt writes every library package but that one.
set -e
T=target
rm -rf $T/aars && mkdir -p $T/aars $T/generated-sources/r
RES="" PKGS=""
for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename $f .aar)
    mkdir -p $d && unzip -qo $f -d $d
    [ -d $d/res ] && RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    if [ -s $d/R.txt ] && [ "$p" != com.android.databinding.library ]; then PKGS="$PKGS:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "${PKGS#:}"
