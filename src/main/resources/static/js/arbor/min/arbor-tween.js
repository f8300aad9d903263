// Stand-in for arbor-tween.js of arbor (not served): graph.js calls none of it; arbor.js alone lays the graph out.
