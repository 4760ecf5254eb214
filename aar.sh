#!/bin/sh
# Unpacks the AndroidX AARs that Maven copied to target/aar: their classes join target/classes,
# where javac and the tests find them, and aapt builds R and the resource package from the app's
# resources with theirs, one R class for each library package.
set -e
gen=$1
framework=$2
mkdir -p "$gen" target/classes
res=""
packages=""
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  (cd target/classes && jar xf "../../$dir/classes.jar")
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$packages" -A src/main/assets -I "$framework" -F target/resources.ap_
