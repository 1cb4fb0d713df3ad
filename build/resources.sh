#!/usr/bin/env bash
# Build step run by pom.xml (maven-antrun-plugin, generate-sources), from the project root.
# 1. Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, each in its own
#    folder, and puts their classes on the class paths: main into target/classes, test into
#    target/test-classes.
# 2. Runs Debian's aapt once: com.jalbevo.logictreeit.R and the libraries' R classes into
#    target/generated-sources/r, and the resource apk target/resources.ap_ that Robolectric reads
#    (src/test/resources/com/android/tools/test_config.properties).
# Arguments: the aapt command, the framework-res.apk to link against.
set -euo pipefail
aapt=${1:-aapt}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
t=target

unpack() { # $1: main or test; $2: the classes folder
  mkdir -p "$2"
  [ -d "$t/aars/$1" ] || return 0
  find "$t/aars/$1" -name '*.aar' | sort | while read -r aar; do
    d=$t/aar/$1/${aar#"$t/aars/$1/"}
    d=${d%.aar}
    [ -f "$d/.unpacked" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # exit code 11: an empty jar (nothing but META-INF), as in the umbrella AARs
      [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    touch "$d/.unpacked"
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

# Resources of the compile-scope AARs, the app's own first (the first -S wins). The AndroidX AARs that
# Firebase brings stay out: their attributes clash with the support library's.
res=(-S src/main/res)
pkgs=()
while read -r m; do
  d=$(dirname "$m")
  case "$d" in "$t/aar/main/androidx/"*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") && pkgs+=("$pkg")
done < <(find "$t/aar/main" -name AndroidManifest.xml | sort)

mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
"$aapt" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  --custom-package com.jalbevo.logictreeit ${extra:+--extra-packages "$extra"} \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
