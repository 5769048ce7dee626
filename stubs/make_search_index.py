#!/usr/bin/env python3
"""Builds stubs/media/SearchIndex.db, the search index the download stand-in serves.

An SQLite FTS3 table text(path, body): one row per article page under src/main/assets/DocDF,
path as the page's Section gives it (below DocDF/), body the page's text without markup.
Run from the project's root: python3 stubs/make_search_index.py
"""
import glob, html, os, re, sqlite3

root = "src/main/assets/DocDF/"
db = "stubs/media/SearchIndex.db"
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
con.execute("CREATE VIRTUAL TABLE text USING fts3(path, body)")
for page in sorted(glob.glob(root + "Articles/*/*.html")):
    with open(page, encoding="utf-8") as f:
        body = html.unescape(re.sub(r"\s+", " ", re.sub(r"<[^>]+>", " ", f.read()))).strip()
    con.execute("INSERT INTO text (path, body) VALUES (?, ?)", (page[len(root):], body))
con.commit()
con.close()
