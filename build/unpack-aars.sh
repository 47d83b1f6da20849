#!/bin/bash
# Unpacks the classes of each Android library (.aar) copied into $1 into the class folder $2.
mkdir -p "$2"
for a in "$1"/*.aar; do
  [ -e "$a" ] || continue
  unzip -p "$a" classes.jar > "$1/classes.jar" && unzip -qo "$1/classes.jar" -d "$2"
done
rm -f "$1/classes.jar"
