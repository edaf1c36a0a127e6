#!/usr/bin/env python3
"""Developer step: resolves the whole dependency graph of direct.txt and writes the flat lock
(build/android-deps/pom.xml): every G:A:V as a direct dependency with its real type and no transitives."""
import os, re, subprocess, sys
here = os.path.dirname(os.path.abspath(__file__))
M2 = os.path.expanduser("~/.m2/repository")
direct = [l.split(":") for l in open(os.path.join(here, "direct.txt")).read().split() if l]

def pom(deps, managed, resolve_only):
    d = "\n".join(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                  + ("" if resolve_only else f"<type>{t}</type>") +
                  ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>" if not resolve_only else "")
                  + "</dependency>" for g, a, v, t in deps)
    m = "\n".join(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}</dependency>"
                  for (g, a), v in sorted(managed.items()) for t in ("", "<type>aar</type>"))
    return m, d

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]

def tree(managed):
    m, d = pom([(g, a, v, t) for g, a, v, t in direct], managed, True)
    # typed direct deps so the tree knows aar roots
    d = "\n".join(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{managed.get((g,a), v)}</version><type>{t}</type></dependency>" for g, a, v, t in direct)
    x = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><packaging>pom</packaging>
  <dependencyManagement><dependencies>
{m}
  </dependencies></dependencyManagement>
  <dependencies>
{d}
  </dependencies></project>"""
    os.makedirs("/tmp/lockpom", exist_ok=True)
    open("/tmp/lockpom/pom.xml", "w").write(x)
    r = subprocess.run(["mvn", "-B", "-q", "-f", "/tmp/lockpom/pom.xml", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                        "-Dverbose", "-DoutputFile=/tmp/lockpom/tree.txt"], capture_output=True, text=True)
    if r.returncode:
        conflict = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout)
        if conflict:
            for g, a, v in re.findall(r"([\w.\-]+):([\w.\-]+):\w+:\[([\w.\-]+),", conflict.group(1)):
                if (g, a) not in managed or vkey(managed[(g, a)]) < vkey(v):
                    managed[(g, a)] = v

            print("conflict pinned")
            return None
        print(r.stdout[-4000:], r.stderr[-2000:]); sys.exit(1)
    return open("/tmp/lockpom/tree.txt").read()

managed = {(g, a): v for g, a, v, t in direct}
if os.path.exists(os.path.join(here, 'pins.txt')):
    for l in open(os.path.join(here, 'pins.txt')).read().split():
        g, a, v = l.split(':'); managed[(g, a)] = v
pins = dict(managed)
for rnd in range(300):
    t = tree(managed)
    if t is None:
        continue
    seen = {}
    for line in t.splitlines():
        for g, a, ty, v in re.findall(r"([\w.\-]+):([\w.\-]+):(\w+):([\w.\-]+):\w+", line):
            seen.setdefault((g, a), set()).add(v)
        for g, a, v in re.findall(r"([\w.\-]+):([\w.\-]+):[\w.\-]+ - omitted for conflict with ([\w.\-]+)", line):
            pass
        for v in re.findall(r"(?:omitted for conflict with|version managed from|omitted for duplicate) ([\w.\-]+)", line):
            pass
    new = dict(managed)
    for ga, vs in seen.items():
        best = max(vs, key=vkey)
        if ga in pins or (ga in managed and vkey(managed[ga]) >= vkey(best)):
            continue
        new[ga] = best
    print("round", rnd, len(seen), "artifacts", sum(1 for k in new if new[k] != managed.get(k)), "changed")
    if new == managed:
        break
    managed = new
open(os.path.join(here, "resolved.txt"), "w").write("\n".join(f"{g}:{a}:{v}" for (g, a), v in sorted(managed.items())) + "\n")

def packaging(g, a, v):
    p = os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
    m = re.search(r"<packaging>\s*([\w\-]+)\s*</packaging>", open(p).read()) if os.path.exists(p) else None
    return m.group(1) if m else "jar"

deps = []
names = {a for (g, a) in managed}
for (g, a), v in sorted(managed.items()):
    if a + "-android" in names or a + "-jvm" in names:
        continue  # a multiplatform root: its -android / -jvm artifact holds the classes
    if g.startswith("com.android.support") or g.startswith("android.arch"):
        continue
    t = packaging(g, a, v)
    if t == "pom":
        continue
    deps.append((g, a, v, "aar" if t == "aar" else "jar"))
_, d = pom(deps, {}, False)
template = open(os.path.join(here, "android-deps.pom.in")).read()
open(os.path.join(here, "..", "android-deps", "pom.xml"), "w").write(template.replace("@DEPENDENCIES@", d))
print(len(deps), "locked")
