#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (classes into target/classes or target/test-classes), then makes R and
# the resources apk with Debian's aapt from the app's res/, the AARs' res/ and the merged assets.
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
exploded="$target/aar/exploded"
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/merged-assets" "$target/generated-sources/r"

explode() { # aar, classes dir
    local aar=$1 out=$2 dir="$exploded/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    if [ ! -f "$dir/.unpacked" ] || [ ! -d "$out" ] || [ "$out/.aars" -ot "$aar" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        touch "$dir/.unpacked"
    fi
}

main_aars=("$target"/aar/main/*.aar)
[ ${#main_aars[@]} -gt 0 ] || { echo "no AAR in $target/aar/main" >&2; exit 1; }
for aar in "${main_aars[@]}"; do explode "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do explode "$aar" "$target/test-classes"; done
touch "$target/classes/.aars" "$target/test-classes/.aars"

res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
packages=()
rm -rf "$target/merged-assets"; mkdir -p "$target/merged-assets"
for aar in "${main_aars[@]}"; do
    dir="$exploded/$(basename "$aar" .aar)"
    has_res=
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res"); has_res=1
    fi
    if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -A "$target/merged-assets" \
    -J "$target/generated-sources/r" "${extra[@]}" \
    -F "$target/resources.ap_"
