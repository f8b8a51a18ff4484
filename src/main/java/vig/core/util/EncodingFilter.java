/*
 * Servlet filter that sets the request character encoding from the "encoding" init parameter, then
 * passes the request on down the chain. init must store the FilterConfig first, since doFilter
 * reads it on every call.
 */
package vig.core.util;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置WEB应用程序的字符编码的过滤器.
 */
public class EncodingFilter extends HttpServlet implements Filter {
	private FilterConfig filterConfig;

	public EncodingFilter() {
		super();
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
			// The encoding has to be set before anything reads request parameters, which is why it
			// comes ahead of chain.doFilter.
			request.setCharacterEncoding(filterConfig.getInitParameter("encoding"));
			chain.doFilter(request, response);
		} catch (ServletException e) {
			// Failures are logged to the servlet context and rethrown unchanged.
			filterConfig.getServletContext().log(e.getMessage(), e);
			throw e;
		} catch (IOException e) {
			filterConfig.getServletContext().log(e.getMessage(), e);
			throw e;
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		super.doGet(request, response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		super.doPost(request, response);
	}
}
