// Stand-in for the host program (the console's own host is not served): one in-memory management context holding
// one Monterey network, put into the servlet context, and embedded Jetty serving the dispatcher and the static
// js/ and css/ resources on the port of the system property "port" (8080 when unset).
package host

import brooklyn.config.BrooklynServiceAttributes
import brooklyn.management.ManagementContext
import monterey.brooklyn.MontereyNetwork
import org.codehaus.groovy.grails.web.servlet.GrailsDispatcherServlet
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.servlet.DefaultServlet
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.util.resource.Resource

class Start {
    static Server start(int port) {
        ManagementContext managementContext = new ManagementContext()
        new MontereyNetwork(managementContext, "Monterey network")
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS)
        context.setAttribute(BrooklynServiceAttributes.BROOKLYN_MANAGEMENT_CONTEXT, managementContext)
        context.baseResource = Resource.newClassPathResource('/static')
        context.addServlet(DefaultServlet, '/js/*')
        context.addServlet(DefaultServlet, '/css/*')
        context.addServlet(GrailsDispatcherServlet, '/')
        Server server = new Server(port)
        server.handler = context
        server.start()
        return server
    }

    static void main(String[] args) {
        start(Integer.getInteger('port', 8080)).join()
    }
}
