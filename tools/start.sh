#!/usr/bin/env bash
# The start: runs the backend stand-in (stubs/server) on the base URL's port, then the app's
# launcher in Robolectric (src/test/java/com/xu/news/video/StartApp.java); stops the server after.
# Usage: tools/start.sh [-Dfacebook.user.id=ID -Dfacebook.user.name=NAME ...]
set -euo pipefail
cd "$(dirname "$0")/.."
port=${NEWS_PORT:-8090}
mkdir -p target
java stubs/server/Server.java "$port" > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.args="-Dnews.base_url=http://localhost:$port/ $*"
