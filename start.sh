#!/usr/bin/env bash
# README's start command: builds, starts the stand-in API server (stubs/api-server) as a process
# and runs the app's launcher activity under Robolectric against it (src/test/java/start/StartApp.java),
# which prints each screen reached and saves a PNG of it under <build folder>/screens/.
# BUILD_DIR: Maven's build folder (default target).
set -euo pipefail
cd "$(dirname "$0")"
build=${BUILD_DIR:-target}
mvn -q -B -Dbuild.dir="$build" test-compile dependency:build-classpath -Dmdep.outputFile="$build/start.classpath"
cp="$build/test-classes:$build/classes:$(cat "$build/start.classpath")"
java -cp "$cp" apiserver.ApiServer 0 > "$build/api-server.log" 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q '^api-server at ' "$build/api-server.log"; do
  kill -0 $server || { cat "$build/api-server.log"; exit 1; }
  sleep 0.2
done
host=$(sed -n 's/^api-server at //p' "$build/api-server.log")
echo "api-server at $host"
rm -rf "$build/screens"
java -cp "$cp" -Drobolectric.usePreinstrumentedJars=false -Dstart.apiHost="$host" -Dstart.screens="$build/screens" \
  org.junit.runner.JUnitCore start.StartApp
