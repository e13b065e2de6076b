#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AARs, runs Debian's aapt once to make R for the app and its
# libraries plus the resources apk, and tells Robolectric where they are.  Usage: build-android.sh <target dir>
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

aars=$target/aars
rm -rf "$aars/main" "$aars/test" "$aars/ids" "$target/generated-sources/r"
mkdir -p "$aars/ids/res/values" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

# 1. unpack: classes of app AARs into target/classes, of test-only AARs into target/test-classes
unpack() { # <list file> <dir> <classes dir>
    local n=0 aar dir
    tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        n=$((n + 1))
        dir=$2/$(printf '%02d' $n)-$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
        done
        # aapt v1 wants <item type="id"> rather than <id> in values files
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
        fi
    done
}
unpack "$aars/main.txt" "$aars/main" "$target/classes"
unpack "$aars/test.txt" "$aars/test" "$target/test-classes"

# 2. declare every @+id once, so that an @id used before its @+id resolves
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$aars"/main/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
        sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$aars/ids/res/values/ids.xml"

# 3. merge the libraries' manifest entries into the app's manifest
python3 - "$base/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml" "$aars"/main/*/AndroidManifest.xml <<'EOF'
import re, sys
A = '{http://schemas.android.com/apk/res/android}name'
import xml.etree.ElementTree as ET
ET.register_namespace('android', 'http://schemas.android.com/apk/res/android')
app = ET.parse(sys.argv[1])
root = app.getroot()
package = root.get('package')
application = root.find('application')
names = {e.get(A) for e in root.iter() if e.get(A)}
for path in sys.argv[3:]:
    lib = ET.parse(path).getroot()
    for parent, children in ((root, lib.findall('uses-permission')), (application, list(lib.find('application') or []))):
        for child in children:
            if child.get(A) in names:
                continue
            for key in [k for k in child.attrib if k.startswith('{http://schemas.android.com/tools}')]:
                del child.attrib[key]
            for e in child.iter():
                for k, v in e.attrib.items():
                    e.set(k, v.replace('${applicationId}', package))
            names.add(child.get(A))
            parent.append(child)
app.write(sys.argv[2], encoding='utf-8', xml_declaration=True)
EOF

# 4. aapt: R.java for the app and every library with resources, and the resources apk
args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/main/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
args+=(-S "$aars/ids/res" -A "$base/src/main/assets")
for dir in "$aars"/main/*/assets; do
    [ -d "$dir" ] && args+=(-A "$dir")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" "${args[@]}" \
    -I "$framework" --min-sdk-version 21 --target-sdk-version 30 \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# 5. Robolectric reads this from the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixrenix.permit.practice.test
EOF
