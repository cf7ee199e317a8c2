#!/usr/bin/env python3
"""Stand-in for the app's two servers, which can't be had here.

- The content server: serves the files of the data folder by path
  (/{floorplan}/android_app_config.json, /{floorplan}/floorplan.json, /{floorplan}/events.json).
- The directions server: /directions?fid=&start=&end= answers {"edges": [...]}, the path with the
  fewest edges from start to end over the edges of data/<fid>/floorplan.json; /closest does the
  same to the nearest location whose tags hold end. No path gives no edges; an unknown floor plan
  gives 404.

Usage: python3 stubs/server.py [--port 8765] [--data stubs/data]
"""
import argparse
import json
import os
from collections import deque
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qs, urlparse


def shortest_path(floorplan, start, is_end):
    """Breadth-first search: the edges of a path with the fewest edges, or [] without one."""
    out = {}
    for edge in floorplan["edges"]:
        out.setdefault(edge["start"], []).append(edge)
    tags = {loc["id"]: loc["tags"] for loc in floorplan["locations"]}
    came_by = {start: None}
    queue = deque([start])
    while queue:
        here = queue.popleft()
        if here in tags and is_end(here, tags[here]):
            path = []
            while came_by[here] is not None:
                path.append(came_by[here])
                here = came_by[here]["start"]
            return path[::-1]
        for edge in out.get(here, []):
            if edge["end"] not in came_by:
                came_by[edge["end"]] = edge
                queue.append(edge["end"])
    return []


class Handler(SimpleHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        kind = url.path.strip("/")
        if kind not in ("directions", "closest"):
            return super().do_GET()
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        fp_file = os.path.join(self.directory, query.get("fid", ""), "floorplan.json")
        if not query.get("fid") or not os.path.isfile(fp_file):
            return self.send_error(404, "Unknown floor plan")
        with open(fp_file) as f:
            floorplan = json.load(f)
        end = query.get("end")
        if kind == "directions":
            edges = shortest_path(floorplan, query.get("start"), lambda loc, tags: loc == end)
        else:
            edges = shortest_path(floorplan, query.get("start"), lambda loc, tags: end in tags)
        body = json.dumps({"edges": edges}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    args = parser.parse_args()
    data = os.path.abspath(args.data)
    server = HTTPServer(("127.0.0.1", args.port), lambda *a: Handler(*a, directory=data))
    print(f"Serving {data} on http://127.0.0.1:{args.port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
