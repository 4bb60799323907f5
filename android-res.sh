#!/usr/bin/env bash
# Maven has no aar archiver and no Android resource step: this unpacks the aars that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes (javac's and
# the tests' classpath), and compiles the app's resources with theirs through Debian's aapt into
# target/resources.ap_, writing R for the app and for the libraries that read their own R.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r
res=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:com.google.android.exoplayer2.core \
  -m -F $t/resources.ap_ -J $t/generated-sources/r
