#!/usr/bin/env python3
"""Adds members to R.java, each with the next free number of its type: radd.py CLASS NAME [NAME ...].
A name already there is left as it is. A new class gets a type byte that R.java doesn't use."""
import fcntl, re, sys

PATH = __file__.rsplit("/", 2)[0] + "/src/main/java/com/zp/pet/R.java"
cls, names = sys.argv[1], list(dict.fromkeys(sys.argv[2:]))
with open(PATH, "r+", encoding="utf-8") as f:
    fcntl.flock(f, fcntl.LOCK_EX)
    text = f.read()
    if "class %s {" % cls not in text:
        used = {int(v, 0) >> 16 for v in re.findall(r"=\s*(\w+);", text)}
        kind = min(t for t in range(0x7f01, 0x7fff) if t not in used)
        text = text[:text.rstrip().rfind("}")] + "    public static final class %s {\n    }\n}\n" % cls
        start = kind << 16
    body_at = text.index("class %s {" % cls)
    end = text.index("\n    }", body_at)
    body = text[body_at:end]
    values = [int(v, 0) for v in re.findall(r"=\s*(\w+);", body)]
    nxt = max(values) + 1 if values else start
    add = ""
    for name in names:
        if re.search(r"\bint %s\s*=" % re.escape(name), body) is None:
            add += "\n        public static final int %s=0x%08x;" % (name, nxt)
            print("R.%s.%s=0x%08x" % (cls, name, nxt))
            nxt += 1
    text = text[:end] + add + text[end:]
    f.seek(0)
    f.write(text)
    f.truncate()
