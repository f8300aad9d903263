/*
 * Checks the actor list. The index loads its pane with jQuery, and the pane's table is filled from
 * a JSON feed of DataTables aaData rows, each holding name, id, venue and workrate. A mock network
 * gives fixed rows and an unknown one gives none. The network id is read from params, then from
 * the session, until the session is cleared.
 */
package monterey.web.console

import monterey.brooklyn.Actor
import org.junit.Test

class ListControllerTest {
    ConsoleClient client = new ConsoleClient()

    @Test
    void indexLoadsThePaneWhoseTableIsFedWithTheNetworksActors() {
        String nwid = ConsoleClient.network.id
        client.post('/api/registerVenue', 'venueId=listV&jmxUrl=jmx:listV')
        client.post('/api/createActor', 'actorType=T&id=listA&venueId=listV')
        client.post('/api/createActor', 'actorType=T&id=listGone&venueId=listV')
        // listGone is terminated but still sends one message, so listA gets 1 in Workrate while
        // listGone is left out of the rows.
        ConsoleClient.network.findActor('listGone').setAttribute(Actor.TERMINATED, true)
        ConsoleClient.network.recordMessage('listGone', 'listA')

        String index = client.get('/list/index?nwid=' + nwid).text
        assert index.contains('<a href="/list?nwid=' + nwid + '">Monterey network</a>')
        assert index.contains('href="/js/jquery/list.css"') && index.contains('<p class="nav">')
        String pane = client.get((index =~ /jQuery\('#pane'\).load\('([^']+)'\)/)[0][1]).text
        assert pane.contains('<th>Actor Name</th><th>Id</th><th>Venue</th><th>Workrate</th>')
        def rows = client.json((pane =~ /fillTable\('#actors', '([^']+)'\)/)[0][1]).aaData
        assert ['Actor listA', 'listA', 'listV', 1] in rows
        assert !rows.find { it[1] == 'listGone' }
    }

    @Test
    void feedOfAMockOrUnknownNetwork() {
        assert client.json('/list/feed?nwid=mock').aaData*.getAt(0) == ['Pi 1', 'Pi 1B', 'Pi 2']
        assert client.json('/list/feed?nwid=unknown').aaData == []
    }

    @Test
    void networkIdComesFromParamsThenSessionUntilCleared() {
        // This request stores nwid=mock in the session that this client's cookie keeps, so the
        // pane asked for without nwid uses mock. After /main/clear, the pane falls back to the
        // real network's id.
        client.get('/graph/getGraph?nwid=mock')
        assert client.get('/list/pane').text.contains('/list/feed?nwid=mock')
        assert client.get('/list/pane?nwid=other').text.contains('/list/feed?nwid=other')
        client.get('/main/clear')
        assert client.get('/list/pane').text.contains('/list/feed?nwid=' + ConsoleClient.network.id)
    }
}
