#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin does: unpacks the AARs that Maven copied, puts their
# classes on the class paths, compiles the app's and the libraries' resources with Debian's aapt,
# writes the R classes that are not committed, and tells Robolectric where the results are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "android-prepare: needs Debian's aapt and android-framework-res" >&2; exit 1; }

# Unpacks each AAR once; its classes go where javac and the tests look for them.
unpack() {
    local dir=$1 classes=$2 aar name
    mkdir -p "$classes"
    for aar in "$target/$dir"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -d "$target/aar/$name" ] && continue
        mkdir -p "$target/aar/$name" && unzip -q -o "$aar" -d "$target/aar/$name"
        for jar in "$target/aar/$name/classes.jar" "$target/aar/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        # Debian's aapt reads an older resource dialect: rewrite the three forms it rejects.
        if [ -d "$target/aar/$name/res" ]; then
            find "$target/aar/$name/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            find "$target/aar/$name/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g; s#(<attr name="android:[^"]*") format="[^"]*"#$1#g' {} +
            find "$target/aar/$name/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    done
}
unpack aars "$target/classes"
unpack test-aars "$target/test-classes"

res=() packages=()
for dir in "$target"/aar/*; do
    case "$dir" in *androidx.test.monitor*) continue;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res[@]}" \
    -J "$gen" --custom-package com.dalnelix.tv --extra-packages "$extra" \
    -F "$target/resources.ap_"
# The committed R classes keep their ids; public.xml pins the same ids in the compiled table.
(cd "$root/src/main/java" && find . -name R.java) | while read -r committed; do rm -f "$gen/$committed"; done

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.dalnelix.tv
EOF
