// Stand-in for arbor-graphics.js of arbor (not served): graph.js calls none of it; arbor.js alone lays the graph out.
