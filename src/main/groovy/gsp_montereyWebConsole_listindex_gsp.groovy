/*
 * Renders an HTML list page whose head and body are captured by sitemesh tags and decorated with
 * the "main" layout. The head loads a stylesheet and two scripts, and adds an inline script built
 * around a link to the 'pane' action. The body loops over `networks` to emit a link, name and id
 * for each, then adds fixed links for 'mock' and the main controller.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_montereyWebConsole_listindex_gsp extends GroovyPage {
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1364288185000L
public static final String DEFAULT_CODEC = null
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/list/index.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
def codecOut = binding.codecOut
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(1)
body2 = createClosureForHtmlPart(2)
invokeTag('captureTitle','sitemesh',4,[:],body2)
printHtmlPart(1)
invokeTag('captureMeta','sitemesh',5,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(3)
codecOut.print(resource(dir: "js/jquery", file: "list.css"))
printHtmlPart(4)
invokeTag('javascript','g',8,['src':("jquery/jquery.js")] as GroovyPageAttributes,null)
printHtmlPart(5)
invokeTag('javascript','g',10,['src':("monterey/main.js")] as GroovyPageAttributes,null)
printHtmlPart(6)
// Reusing `body2` is fine because the title closure was already used by the captureTitle call.
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(7)
codecOut.print(navlink(action:'pane'))
printHtmlPart(8)
})
invokeTag('javascript','g',16,[:],body2)
printHtmlPart(9)
})
invokeTag('captureHead','sitemesh',18,[:],body1)
printHtmlPart(9)
// `body1` can be replaced here because captureHead has already run the head closure.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(10)
// If `networks` is empty, only the fixed 'mock' and main links are rendered.
for( nw in (networks) ) {
printHtmlPart(11)
codecOut.print(navlink(nwid: nw.id))
printHtmlPart(12)
codecOut.print(nw.displayName)
printHtmlPart(13)
codecOut.print(nw.id)
printHtmlPart(14)
}
printHtmlPart(15)
codecOut.print(navlink(nwid: 'mock'))
printHtmlPart(16)
codecOut.print(navlink(controller: 'main'))
printHtmlPart(17)
})
invokeTag('captureBody','sitemesh',46,[:],body1)
printHtmlPart(18)
}

protected void init() {
// No entries are ever put into the shared static map, so no JSP tags are registered.
this.jspTags = JSP_TAGS
}


}
