#!/bin/bash
# Android build steps Maven has no plugin for (run by maven-antrun in generate-sources):
# unpack the AARs (once per set of AARs; old support-library ones jetified), merge the manifests, run aapt, write the libraries' R classes.
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 TEST_CLASSES=$4 PKG=$5 MAIN_AARS=$6 TEST_AARS=$7 MM_CP=$8
FW=/usr/share/android-framework-res/framework-res.apk
AAR=$OUT/aar GEN=$OUT/generated-sources/r
[ -f "$FW" ] || { echo "missing $FW: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. Unpack the AARs: classes into the class folders, res/manifest/R.txt under $AAR/<name>.
WANT="$(md5sum "$0" | cut -c1-32) $MAIN_AARS $TEST_AARS"
if [ "$(cat "$AAR/.done" 2>/dev/null)" != "$WANT" ]; then
  echo "[android] unpacking AARs"
  rm -rf "$AAR" "$CLASSES" "$TEST_CLASSES"
  mkdir -p "$AAR" "$CLASSES" "$TEST_CLASSES"
  unpack() { # aar, class folder, unpack folder
    mkdir -p "$3"
    unzip -qo "$1" -d "$3"
    for j in "$3"/classes.jar "$3"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    rm -rf "$3"/classes.jar "$3"/libs "$3"/jni
  }
  IFS=: read -ra MAINS <<< "$MAIN_AARS"
  IFS=: read -ra TESTS <<< "$TEST_AARS"
  for a in "${MAINS[@]}"; do
    case "$a" in # built on the old support library: jetify first
      */com/afollestad/*|*/me/zhanghai/*) java -cp "$MM_CP" "$BASE/tools/Jetify.java" "$a" "$AAR/jetified.aar"
        unpack "$AAR/jetified.aar" "$CLASSES" "$AAR/$(basename "$a" .aar)"; rm "$AAR/jetified.aar";;
      *) unpack "$a" "$CLASSES" "$AAR/$(basename "$a" .aar)";;
    esac
  done
  for a in "${TESTS[@]}"; do
    [[ ":$MAIN_AARS:" == *":$a:"* ]] || unpack "$a" "$TEST_CLASSES" "$AAR/test/$(basename "$a" .aar)"
  done
  # Rewrite library resource syntax that Debian's aapt 1 (API 29) rejects.
  find "$AAR" -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended -regex '.*/[^/]*-v(3[0-9]|[4-9][0-9])(-[^/]*)?' | xargs -r rm -rf
  find "$AAR" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
    s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$AAR" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  echo "$WANT" > "$AAR/.done"
fi

LIBS=() RES=()
for d in "$AAR"/*/; do
  [ -f "$d/AndroidManifest.xml" ] && LIBS+=("$d/AndroidManifest.xml")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
done

# 2. Merge the libraries' manifests into the app's (providers, services, registrars, meta-data).
MERGED=$OUT/AndroidManifest.xml
if [ ! -f "$MERGED" ] || [ "$BASE/src/main/AndroidManifest.xml" -nt "$MERGED" ] || [ "$AAR/.done" -nt "$MERGED" ]; then
  echo "[android] merging manifests"
  java -cp "$MM_CP" com.android.manifmerger.Merger --main "$BASE/src/main/AndroidManifest.xml" \
    --libs "$(IFS=:; echo "${LIBS[*]}")" --property PACKAGE="$PKG" \
    --out "$MERGED.tmp" >"$OUT/manifest-merger.log" 2>&1 || { cat "$OUT/manifest-merger.log" >&2; exit 1; }
  mv "$MERGED.tmp" "$MERGED"
fi

# 3. aapt: app R (the whole merged table, library ids included) and the resource package.
rm -rf "$GEN" && mkdir -p "$GEN" "$OUT/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MERGED" -S "$BASE/src/main/res" "${RES[@]}" \
  -I "$FW" -J "$GEN" --output-text-symbols "$OUT/r" -F "$OUT/resources.ap_"

# 4. Each library's R class: the symbols of its R.txt, with the app's ids.
for d in "$AAR"/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(perl -ne 'print $1 and exit if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$PKG" ] && echo "$p $d/R.txt"
done | sort | perl -e '
  my ($app, $gen) = @ARGV; my %v;
  open A, $app or die; while (<A>) { my @f = split / /, $_, 4; chomp $f[3]; $v{"$f[1] $f[2]"} = [$f[0], $f[3]]; }
  my %libs; while (<STDIN>) { chomp; my ($p, $t) = split / /; push @{$libs{$p}}, $t; }
  for my $p (keys %libs) {
    my %cls;
    for my $t (@{$libs{$p}}) { open T, $t or die; while (<T>) { my @f = split / /, $_, 4; next unless @f == 4;
      my $e = $v{"$f[1] $f[2]"}; my $val = $e ? $e->[1] : ($f[0] eq "int[]" ? "{ }" : "0");
      $cls{$f[1]}{$f[2]} = "    public static " . ($f[0] eq "int[]" ? "final int[] $f[2] = $val;" : "final int $f[2] = $val;"); } }
    (my $dir = $p) =~ s{\.}{/}g; $dir = "$gen/$dir"; system("mkdir", "-p", $dir);
    open O, ">$dir/R.java" or die; print O "package $p;\n\npublic final class R {\n";
    for my $c (sort keys %cls) { print O "  public static final class $c {\n", join("\n", map { $cls{$c}{$_} } sort keys %{$cls{$c}}), "\n  }\n"; }
    print O "}\n"; close O;
  }' "$OUT/r/R.txt" "$GEN"

# 5. Robolectric's binary resources.
mkdir -p "$TEST_CLASSES/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$OUT/resources.ap_" "$PKG" \
  > "$TEST_CLASSES/com/android/tools/test_config.properties"
