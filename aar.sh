# Copies the AARs below into target/aar (as dependencies they fail to resolve), unpacks each classes.jar
# into target/classes and makes its R class from R.txt, with a leading id byte per library for View.setTag.
set -e
cd target
items=$(awk -F: '{ printf "<artifactItem><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>aar</type></artifactItem>", $1, $2, $3 }' <<'LIST'
androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-text-android:1.7.6
androidx.compose.ui:ui-graphics-android:1.7.6
androidx.compose.ui:ui-unit-android:1.7.6
androidx.compose.ui:ui-geometry-android:1.7.6
androidx.compose.ui:ui-util-android:1.7.6
androidx.compose.ui:ui-test-android:1.7.6
androidx.compose.ui:ui-test-junit4-android:1.7.6
androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.foundation:foundation-layout-android:1.7.6
androidx.compose.animation:animation-android:1.7.6
androidx.compose.animation:animation-core-android:1.7.6
androidx.compose.runtime:runtime-android:1.7.6
androidx.compose.runtime:runtime-saveable-android:1.7.6
androidx.compose.material:material-ripple-android:1.7.6
androidx.compose.material:material-icons-core-android:1.7.6
androidx.compose.material3:material3-android:1.3.1
androidx.activity:activity:1.9.3
androidx.activity:activity-compose:1.9.3
androidx.core:core:1.13.1
androidx.core:core-ktx:1.13.1
androidx.lifecycle:lifecycle-runtime-android:2.8.7
androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7
androidx.lifecycle:lifecycle-viewmodel-android:2.8.7
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7
androidx.savedstate:savedstate:1.2.1
androidx.emoji2:emoji2:1.3.0
androidx.customview:customview-poolingcontainer:1.0.0
androidx.tracing:tracing:1.1.0
androidx.test.espresso:espresso-core:3.7.0
LIST
)
cat > aars.xml <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>
<configuration><outputDirectory>aar</outputDirectory><artifactItems>$items</artifactItems></configuration>
</plugin></plugins></build></project>
POM
mvn -B -q -f aars.xml dependency:copy
mkdir -p classes
byte=126
for aar in aar/*.aar; do
  rm -rf x && mkdir x && unzip -qo "$aar" classes.jar R.txt AndroidManifest.xml -d x 2>/dev/null || true
  (cd classes && unzip -qo ../x/classes.jar)
  [ -s x/R.txt ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' x/AndroidManifest.xml)
  mkdir -p "r/$package"
  awk -v package="$package" -v base=$((byte << 24)) '
    BEGIN { print "package " package "; public final class R {" }
    $2 != type { if (type) print "}"; type = $2; print "public static final class " type " {" }
    $1 == "int[]" { name = $3; sub(/^[^{]*/, ""); print "public static final int[] " name "=" $0 ";"; next }
    { print "public static final int " $3 "=" ($2 == "styleable" ? $4 : sprintf("%d", base + NR)) ";" }
    END { print "}}" }' x/R.txt > "r/$package/R.java"
  byte=$((byte - 1))
done
javac -nowarn -d classes r/*/R.java
