#!/bin/sh
# Stops stubs/server started by start.sh.
cd "$(dirname "$0")"
if [ -f run/server.pid ]; then
  kill "$(cat run/server.pid)" 2>/dev/null && echo "stubs/server stopped"
  rm -f run/server.pid
fi
exit 0
