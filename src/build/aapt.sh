#!/bin/sh
# Makes R and the resource table (target/app-res.apk) with Debian's aapt. The AndroidX libraries come
# as AARs (target/aars): their classes go to the build's classes, their resources into one table
# with the app's, with an R class in each library's package. $1: the folder for R.
set -e
res= packages= sep=
for aar in target/aars/*.aar; do
  dir=target/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    # aapt reads an id as <item type="id">, not in the short form <id> that newer tools write.
    sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|' "$dir/res/values/values.xml"
    res="$res -S $dir/res"
    packages="$packages$sep$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    sep=:
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$1" -F target/app-res.apk
