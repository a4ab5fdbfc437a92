#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and links the app's resources with theirs through aapt v1, writing R for
# every package that the code reads R from and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar; classes=target/classes; rdir=target/generated-sources/r
mkdir -p "$classes" "$rdir"
res_args=(-S target/res)
extra=()
# support library first, androidx after
for aar in $(ls "$aars"/com.android.support.*.aar 2>/dev/null) $(ls "$aars"/*.aar | grep -v '/com\.android\.support\.'); do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$classes" || [ $? -eq 11 ]; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
  fi
  case "$aar" in */com.android.support.*|*/android.arch.*|*/androidx.test.*) continue ;; esac  # support-compat's attrs clash with androidx.core's
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# every package whose R the code names: imported R, and R used unqualified in a package
while IFS= read -r p; do extra+=("$p"); done < <(
  { grep -rhE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' src/main/java stubs 2>/dev/null | sed -E 's/^import //; s/\.R;?[[:space:]]*$//'
    grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' src/main/java stubs 2>/dev/null \
      | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' \
      | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package //; s/[;[:space:]]*$//'
  } | sort -u)
rm -rf target/res && cp -r src/main/res target/res
python3 build/public.py src/main/java $(printf "%s\n" "${res_args[@]}" | grep -v "^-S$" | sed "1s#target/res#src/main/res#") > target/res/values/public.xml.tmp
mv target/res/values/public.xml.tmp target/res/values/public.xml
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -J "$rdir" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F target/resources.ap_
