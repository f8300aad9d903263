// Stand-in for Grails' ServletContextHolder (Grails is not served): the servlet context the dispatcher runs in.
package org.codehaus.groovy.grails.web.context

import javax.servlet.ServletContext

class ServletContextHolder {
    static ServletContext servletContext
}
