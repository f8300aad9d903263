// Stand-in for arbor.js (not served): a small force layout with only the members graph.js calls. Nodes repel
// each other, edges pull their ends to the edge's length, and the points are scaled to the screen size.
var arbor = {
  ParticleSystem: function(repulsion, stiffness, friction) {
    var nodes = {}, edges = [], width = 1, height = 1, pad = 40;
    var each = function(fn) { for (var name in nodes) fn(nodes[name]); };
    var bounds = function() {
      var b = { x1: -1, y1: -1, x2: 1, y2: 1 };
      each(function(n) {
        b.x1 = Math.min(b.x1, n.p.x); b.y1 = Math.min(b.y1, n.p.y);
        b.x2 = Math.max(b.x2, n.p.x); b.y2 = Math.max(b.y2, n.p.y);
      });
      return b;
    };
    var toScreen = function(p, b) {
      return { x: pad + (p.x - b.x1) / (b.x2 - b.x1) * (width - 2 * pad),
               y: pad + (p.y - b.y1) / (b.y2 - b.y1) * (height - 2 * pad) };
    };
    var sys = {
      renderer: null,
      screenSize: function(w, h) { width = w; height = h; },
      /** takes {nodes: {name: data}, edges: {source: {target: data}}}, keeping the places of known nodes */
      merge: function(graph) {
        var next = {};
        for (var name in graph.nodes || {}) {
          var data = graph.nodes[name], old = nodes[name];
          next[name] = { name: name, data: data, v: { x: 0, y: 0 },
            p: old ? old.p : { x: (data.x || 0) + Math.random() * 0.2 - 0.1, y: (data.y || 0) + Math.random() * 0.2 - 0.1 } };
        }
        nodes = next;
        edges = [];
        for (var source in graph.edges || {}) {
          for (var target in graph.edges[source]) {
            if (nodes[source] && nodes[target]) {
              edges.push({ source: nodes[source], target: nodes[target], data: graph.edges[source][target] });
            }
          }
        }
      },
      eachNode: function(fn) {
        var b = bounds();
        each(function(n) { fn(n, toScreen(n.p, b)); });
      },
      eachEdge: function(fn) {
        var b = bounds();
        edges.forEach(function(e) { fn(e, toScreen(e.source.p, b), toScreen(e.target.p, b)); });
      }
    };
    var tick = function() {
      var dt = 0.02;
      each(function(a) {
        each(function(b) {
          if (a === b) return;
          var dx = a.p.x - b.p.x, dy = a.p.y - b.p.y, d2 = Math.max(dx * dx + dy * dy, 0.01);
          a.v.x += dt * repulsion * dx / d2;
          a.v.y += dt * repulsion * dy / d2;
        });
      });
      edges.forEach(function(e) {
        var dx = e.target.p.x - e.source.p.x, dy = e.target.p.y - e.source.p.y;
        var d = Math.max(Math.sqrt(dx * dx + dy * dy), 0.01), f = dt * stiffness * (d - (e.data.length || 1)) / d;
        e.source.v.x += f * dx; e.source.v.y += f * dy;
        e.target.v.x -= f * dx; e.target.v.y -= f * dy;
      });
      each(function(n) {
        if (n.data.fixed === true || n.data.fixed === 'true') return;
        n.v.x = (n.v.x - dt * n.p.x) * (1 - friction * dt * 5);
        n.v.y = (n.v.y - dt * n.p.y) * (1 - friction * dt * 5);
        n.p.x += n.v.x * dt; n.p.y += n.v.y * dt;
      });
      if (sys.renderer) sys.renderer.redraw();
    };
    setInterval(tick, 40);
    return sys;
  }
};
