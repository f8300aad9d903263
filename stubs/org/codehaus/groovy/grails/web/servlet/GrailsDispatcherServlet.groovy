// Stand-in for the Grails web framework (Grails is not served): maps /<controller>/<action> to a new instance of
// monterey.web.console.<Controller>Controller per request, hands it params, request, response, session,
// controllerName, render and createLink and the beans it declares, and renders views: a precompiled page
// gsp_montereyWebConsole_<controller><view>_gsp when there is one, else views/<controller>/<view>.gsp with Groovy's
// template engine; a page with the meta layout "main" is put inside views/layouts/main.gsp.
package org.codehaus.groovy.grails.web.servlet

import groovy.text.SimpleTemplateEngine
import groovy.text.Template
import grails.converters.JSON
import monterey.web.console.MontereyTagLib
import monterey.web.console.util.MontereyNetworkMgmtUtil
import org.codehaus.groovy.grails.web.context.ServletContextHolder
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.servlet.mvc.GrailsHttpSession

import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletRequestWrapper
import javax.servlet.http.HttpServletResponse
import java.util.concurrent.ConcurrentHashMap

class GrailsDispatcherServlet extends HttpServlet {
    static final Map BEANS = [managementContextService: MontereyNetworkMgmtUtil.managementContextService,
                              graphService: new MontereyNetworkMgmtUtil()]

    void init() {
        ServletContextHolder.servletContext = servletContext
    }

    protected void service(HttpServletRequest request, HttpServletResponse response) {
        List<String> path = (request.requestURI - request.contextPath).split('/').findAll()
        String controllerName = path ? path[0] : 'main'
        String actionName = path.size() > 1 ? path[1] : 'index'
        Class type = classNamed('monterey.web.console.' + controllerName.capitalize() + 'Controller')
        def controller = type?.newInstance()
        RequestContext context = new RequestContext(request, response, controllerName, actionName)
        if (controller) context.inject(controller)
        def action = controller?.hasProperty(actionName) ? controller[actionName] : null
        String allowed = controller?.hasProperty('allowedMethods') ? controller.allowedMethods[actionName] : null
        // Only a closure property counts as an action here, so an action written as a method
        // answers 404, whereas Grails 2 also serves public controller methods as actions.
        if (!(action instanceof Closure)) {
            response.sendError(404)
        } else if (allowed && allowed != request.method) {
            response.sendError(405)
        } else {
            def model = action.call()
            if (!context.rendered) context.render(view: actionName, model: model instanceof Map ? model : [:])
        }
    }

    static Class classNamed(String name) {
        try {
            return Class.forName(name)
        } catch (ClassNotFoundException ignored) {
            return null
        }
    }
}

/** what one request hands to its controller, taglib and views */
class RequestContext {
    static final SimpleTemplateEngine ENGINE = new SimpleTemplateEngine()
    /** each view is compiled once, as compiling makes a new class */
    static final Map<String, Template> TEMPLATES = new ConcurrentHashMap<String, Template>()

    final HttpServletRequest request
    final HttpServletResponse response
    final GrailsHttpSession session
    final String controllerName
    final Map params = new GrailsParameterMap()
    boolean rendered

    RequestContext(HttpServletRequest request, HttpServletResponse response, String controllerName, String actionName) {
        this.request = new GrailsRequest(request)
        this.response = response
        this.session = new GrailsHttpSession(request.session)
        this.controllerName = controllerName
        request.parameterMap.each { k, v -> params[k] = v.length == 1 ? v[0] : v as List }
        params.controller = controllerName
        params.action = actionName
    }

    void inject(GroovyObject target, out = null) {
        RequestContext context = this
        ExpandoMetaClass meta = new ExpandoMetaClass(target.getClass(), false, true)
        meta.getParams = { -> context.params }
        meta.getRequest = { -> context.request }
        meta.getResponse = { -> context.response }
        meta.getSession = { -> context.session }
        meta.getControllerName = { -> context.controllerName }
        meta.getOut = { -> out }
        meta.render = { arg -> context.render(arg) }
        meta.createLink = { Map attributes -> context.createLink(attributes) }
        meta.initialize()
        target.metaClass = meta
        GrailsDispatcherServlet.BEANS.each { name, bean -> if (target.hasProperty(name)) target[name] = bean }
    }

    void render(arg) {
        rendered = true
        if (arg instanceof Map) {
            write('text/html;charset=UTF-8', renderView(arg.view, arg.model ?: [:]))
        } else if (arg instanceof JSON) {
            write('application/json;charset=UTF-8', arg.toString())
        } else {
            write('text/html;charset=UTF-8', arg as String)
        }
    }

    private void write(String contentType, String text) {
        response.contentType = contentType
        response.writer.write(text)
    }

    String createLink(Map attributes) {
        String link = request.contextPath + '/' + (attributes.controller ?: controllerName) +
                (attributes.action ? '/' + attributes.action : '')
        String query = (attributes.params ?: [:]).findAll { it.value != null }
                .collect { k, v -> URLEncoder.encode(k as String, 'UTF-8') + '=' + URLEncoder.encode(v as String, 'UTF-8') }.join('&')
        return query ? link + '?' + query : link
    }

    String renderView(String view, Map model) {
        StringBuilder tagOut = new StringBuilder()
        MontereyTagLib tagLib = new MontereyTagLib()
        inject(tagLib, tagOut)
        // flash is a new empty map for each view, so nothing put in it reaches the next request,
        // unlike Grails, whose flash scope lasts into the next request.
        Map variables = [params: params, request: request, response: response, session: session, flash: [:], webRequest: null,
                createLink: this.&createLink,
                resource: { Map m -> request.contextPath + '/' + m.dir + '/' + m.file },
                navlink: { Map m -> tagOut.length = 0; tagLib.navlink(m); tagOut.toString() }] + model
        Class page = GrailsDispatcherServlet.classNamed('gsp_montereyWebConsole_' + controllerName + view + '_gsp')
        String text = page ? ((GroovyPage) page.newInstance()).render(variables) :
                template(controllerName + '/' + view, variables)
        if (!(text =~ /<meta name="layout" content="main"/)) return text
        Closure part = { String tag -> def m = text =~ "(?s)<$tag>(.*?)</$tag>"; m.find() ? m.group(1) : '' }
        return template('layouts/main', variables + [head: part('head'), body: part('body')])
    }

    private String template(String view, Map variables) {
        Template template = TEMPLATES.computeIfAbsent(view) { ENGINE.createTemplate(getClass().getResource('/views/' + view + '.gsp')) }
        return template.make(variables.withDefault { null })
    }
}

/** request parameters, with Grails' typed lookup */
class GrailsParameterMap extends LinkedHashMap {
    Boolean "boolean"(String name) {
        return get(name) == null ? null : Boolean.valueOf(get(name) as String)
    }
}

/** the request, with its attributes read as properties */
class GrailsRequest extends HttpServletRequestWrapper {
    GrailsRequest(HttpServletRequest request) {
        super(request)
    }

    def propertyMissing(String name) { getAttribute(name) }
}
