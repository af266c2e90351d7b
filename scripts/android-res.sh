#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, links all
# resources with aapt2 into target/resources.ap_ (R classes in target/generated-sources/r) and writes
# Robolectric's test_config.properties. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
# The libraries are unpacked and compiled once per clean build; the app's resources every time.
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-zips" "$T/classes" "$T/generated-sources/r"
packages=com.zenlavio.pos
libs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt2 10 knows no <macro>: put each macro's text in place of its @macro/ references.
      python3 - "$dir/res" <<'PY'
import os, re, sys
res = sys.argv[1]
values = os.path.join(res, 'values', 'values.xml')
if os.path.exists(values):
    text = open(values, encoding='utf-8').read()
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    if macros:
        for root, _, files in os.walk(res):
            for f in files:
                if not f.endswith('.xml'): continue
                p = os.path.join(root, f)
                s = open(p, encoding='utf-8').read()
                n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
                n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], n)
                if n != s: open(p, 'w', encoding='utf-8').write(n)
PY
      aapt2 compile --dir "$dir/res" -o "$T/res-zips/$name.zip"
    fi
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  [ -f "$T/res-zips/$name.zip" ] && libs+=(-R "$T/res-zips/$name.zip")
done
rm -f "$T/resources.ap_"
aapt2 compile --dir src/main/res -o "$T/res-zips/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$T/android-all-14.jar" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --java "$T/generated-sources/r" --custom-package com.zenlavio.tekila \
  --extra-packages "$packages" "${libs[@]}" -R "$T/res-zips/app.zip" 2>&1 | grep -v "Unknown chunk type" || true
[ -f "$T/resources.ap_" ] || { echo "aapt2 link failed"; exit 1; }
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenlavio.tekila
PROPS
