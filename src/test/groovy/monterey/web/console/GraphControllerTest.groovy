/*
 * Checks the graph pages: the index frames a pane whose script loads the graph JSON, the random
 * page points at a mock network, and visibility settings filter the graph until a reset. The
 * BeforeClass method places actor graphA in venue graphV once for the class, through a client of
 * its own. Links are scraped from each page with regexes, so the test follows whatever URLs the
 * pages emit.
 */
package monterey.web.console

import org.junit.BeforeClass
import org.junit.Test

class GraphControllerTest {
    ConsoleClient client = new ConsoleClient()

    @BeforeClass
    static void network() {
        def client = new ConsoleClient()
        client.post('/api/registerVenue', 'venueId=graphV&jmxUrl=jmx:graphV')
        client.post('/api/createActor', 'actorType=T&id=graphA&venueId=graphV')
    }

    @Test
    void indexHoldsThePaneWhoseScriptDrawsTheNetworksGraph() {
        String index = client.get('/graph/index').text
        // This takes the src of the first iframe, which is the pane page.
        String pane = (index =~ /<iframe src="([^"]+)"/)[0][1]
        assert pane.contains('graphid=') && index.contains('<p class="nav">')
        String page = client.get(pane).text
        String graphLink = (page =~ /MontereyGraph.start\('graphCanvas1234', '([^']+)'/)[0][1]
        assert page.contains('<canvas id="graphCanvas1234"')
        def graph = client.json(graphLink)
        assert graph.nodes.graphV.type == 'venue' && graph.nodes.graphA.venue == 'graphV'
        assert graph.edges.graphV.graphA.type == 'venueActor'
        (page.replaceAll(/(?s)<!--.*?-->/, '') =~ /src="([^"]+)"/).each { assert client.get(it[1]).status == 200 }
    }

    @Test
    void randomGraphIsAMockUntilANetworkIsAskedFor() {
        String pane = (client.get('/graph/random').text =~ /<iframe src="([^"]+)"/)[0][1]
        assert pane.contains('nwid=mock')
        def mock = client.json('/graph/getGraph?' + pane.split(/\?/)[1])
        assert mock.nodes && mock.nodes.values()*.type.every { it in ['venue', 'actor'] }
        // The mock graph holds its own nodes and not graphV; asking with the real network id
        // returns graphV.
        assert !mock.nodes.graphV
        assert client.json('/graph/getGraph?nwid=' + ConsoleClient.network.id).nodes.graphV
    }

    @Test
    void visibilityFiltersTheGraphUntilReset() {
        client.get('/graph/getGraph')
        // Since broker=maybe is not true, broker comes back false below, and hiding actors also
        // drops the edges from the venue to its actors.
        def graph = client.json('/graph/adjustVisibilityAndGetGraph?actor=false&broker=maybe')
        assert graph.nodes.graphV && !graph.nodes.graphA && !graph.edges.graphV
        assert client.json('/graph/getVisibility') == [venue: true, actor: false, broker: false, topic: false]
        assert client.get('/graph/reset').text.contains('<iframe src="/graph/pane" ')
        assert client.json('/graph/getVisibility').actor == true
        assert client.json('/graph/getGraph').nodes.graphA
    }
}
