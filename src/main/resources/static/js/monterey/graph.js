// Draws the graph JSON of getGraph into a canvas with arbor, refreshes it, and asks the server for a new
// graph when a visibility box of the pane is ticked.
var MontereyGraph = {
  start: function(canvasId, graphUrl, changeUrl) {
    var canvas = document.getElementById(canvasId), ctx = canvas.getContext('2d');
    var sys = arbor.ParticleSystem(1, 2, 0.8);
    sys.screenSize(canvas.width, canvas.height);
    sys.renderer = {
      redraw: function() {
        ctx.clearRect(0, 0, canvas.width, canvas.height);
        ctx.strokeStyle = '#aaa';
        sys.eachEdge(function(edge, p1, p2) {
          ctx.beginPath();
          ctx.moveTo(p1.x, p1.y);
          ctx.lineTo(p2.x, p2.y);
          ctx.stroke();
        });
        sys.eachNode(function(node, p) {
          ctx.fillStyle = node.data.color || 'gray';
          ctx.beginPath();
          ctx.arc(p.x, p.y, 4 + 3 * (node.data.mass || 1), 0, 2 * Math.PI);
          ctx.fill();
          ctx.fillStyle = 'black';
          ctx.fillText(node.data.name || node.name, p.x + 10, p.y + 4);
        });
      }
    };
    var load = function(url) {
      jQuery.getJSON(url, function(graph) { sys.merge(graph); });
    };
    load(graphUrl);
    setInterval(function() { load(graphUrl); }, 10000);
    jQuery('.visibility input').change(function() {
      load(changeUrl + '&' + this.name + '=' + this.checked);
    });
  }
};
