/*
 * Every call on an API proxy becomes an ApiCall that goes to Legolas.execute; the method returns
 * the request for Request-typed return types and null otherwise. build works in a fixed order:
 * split the path from its fixed query, substitute @Path values, join the url, add query, field and
 * body values, sort the remaining parameters into listeners and options by declared type, set
 * User-Agent, and finally run the interceptors so they see the finished request. Configuration and
 * endpoints are read anew on every call.
 */
package com.solnorel.legolas.internal;

import com.solnorel.legolas.Endpoints;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasConfiguration;
import com.solnorel.legolas.LegolasOptions;
import com.solnorel.legolas.RequestInterceptor;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Body;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Interceptors;
import com.solnorel.legolas.annotation.Multipart;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.annotation.Path;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.listener.LegolasListener;
import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.request.AsyncRequest;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * API接口的动态代理：由注解拼出请求（endpoint url + @Api + @GET/@POST路径，@Query、@Field、@Path、@Body），
 * 按参数声明的类型取出监听器和LegolasOptions，经@Interceptors的拦截器后交给Legolas异步发送。
 * 返回类型为Request的方法返回可取消的请求。
 */
public class ApiInvocationHandler implements InvocationHandler {
	private final Legolas legolas;
	private final Class<?> api;

	public ApiInvocationHandler(Legolas legolas, Class<?> api) {
		this.legolas = legolas;
		this.api = api;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Object methods send no request: equals compares proxy identity, and the others run on
		// this handler.
		if (method.getDeclaringClass() == Object.class)
			return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
		// A proxy passes null args for a method without parameters; an empty array keeps the loops
		// below uniform.
		ApiCall call = build(legolas.getConfiguration(), method, args == null ? new Object[0] : args);
		legolas.execute(call);
		// void and any other non-Request return type yield null, so such methods report only
		// through listeners.
		return Request.class.isAssignableFrom(method.getReturnType()) ? call.request : null;
	}

	private ApiCall build(LegolasConfiguration conf, Method method, Object[] args) {
		GET get = method.getAnnotation(GET.class);
		POST post = method.getAnnotation(POST.class);
		if (get == null && post == null)
			throw new IllegalArgumentException("no @GET or @POST on " + method);
		// If both annotations are present, GET wins for the path and for the HTTP method.
		String path = get != null ? get.value() : post.value();
		String query = null;
		// e.g. '/users/{id}?fmt=json' splits into path '/users/{id}' and query 'fmt=json'.
		int q = path.indexOf('?');
		if (q >= 0) {
			query = path.substring(q + 1);
			path = path.substring(0, q);
		}
		Type[] types = method.getGenericParameterTypes();
		Class<?>[] classes = method.getParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		// Substitution happens before the url is joined, and encode escapes '/', so a value such
		// as 'a/b' stays one segment 'a%2Fb'.
		for (int i = 0; i < args.length; i++) {
			for (Annotation a : annotations[i]) {
				if (a instanceof Path)
					path = path.replace("{" + ((Path) a).value() + "}", Request.encode(String.valueOf(args[i])));
			}
		}
		Api prefix = api.getAnnotation(Api.class);
		Endpoints endpoints = conf.getEndpoints(api);
		// Looked up per call, so endpoints registered after the proxy was created are still found.
		if (endpoints == null)
			throw new IllegalStateException("no endpoints for " + api.getName());
		String url = join(endpoints.getUrl(), prefix == null ? "" : prefix.value(), path);
		Description description = method.getAnnotation(Description.class);
		ApiCall call = new ApiCall(new AsyncRequest(get != null ? "GET" : "POST", url,
				description == null ? method.getName() : description.value()));
		Request request = call.request;
		if (query != null) {
			// A pair without '=' gets an empty value and an empty name is dropped, e.g. 'a=1&b&=x'
			// yields a=1 and b=''.
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].length() > 0)
					request.addQueryParam(Request.decode(kv[0]), kv.length > 1 ? Request.decode(kv[1]) : "");
			}
		}
		// If both annotations are present, Multipart wins because it is applied second.
		if (method.isAnnotationPresent(FormUrlEncoded.class))
			request.setEncoding(Request.ENCODING_FORM);
		if (method.isAnnotationPresent(Multipart.class))
			request.setEncoding(Request.ENCODING_MULTIPART);

		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			boolean annotated = false;
			for (Annotation a : annotations[i]) {
				// A parameter with any of these annotations is never taken as a listener or
				// options, even when its value is null.
				annotated |= a instanceof Query || a instanceof Field || a instanceof Body || a instanceof Path;
				// Null arguments add nothing. A RequestBody @Body is sent as given; any other
				// object goes through the converter chain, which may return null and leave no
				// body, and a later @Body replaces an earlier one.
				if (a instanceof Query && arg != null)
					request.addQueryParam(((Query) a).value(), text(arg));
				else if (a instanceof Field && arg != null)
					request.addFieldParam(((Field) a).value(), text(arg));
				else if (a instanceof Body && arg != null)
					request.setBody(arg instanceof RequestBody ? (RequestBody) arg : conf.getConverter().toBody(arg));
			}
			if (annotated)
				continue;
			// Matching is by declared parameter class, so a null argument is stored as null, and a
			// class implementing several of these interfaces only fills the first slot checked.
			if (OnRequestListener.class.isAssignableFrom(classes[i])) {
				call.onRequest = (OnRequestListener) arg;
			} else if (OnResponseListener.class.isAssignableFrom(classes[i])) {
				call.onResponse = (OnResponseListener<?>) arg;
				// e.g. OnResponseListener<User> sets responseType to User; a raw listener gives
				// Object.
				call.responseType = typeArgument(types[i], 0);
			} else if (OnErrorListener.class.isAssignableFrom(classes[i])) {
				call.onError = (OnErrorListener) arg;
			} else if (LegolasListener.class.isAssignableFrom(classes[i])) {
				call.listener = (LegolasListener<?, ?>) arg;
				// This and the OnResponseListener branch both write responseType, so the parameter
				// declared last wins.
				call.responseType = typeArgument(types[i], 0);
				call.errorType = typeArgument(types[i], 1);
			} else if (LegolasOptions.class.isAssignableFrom(classes[i])) {
				call.options = (LegolasOptions) arg;
			}
		}
		// Set before the interceptors run, so an interceptor can read or replace it.
		if (conf.getUserAgent() != null)
			request.getHeaders().put("User-Agent", conf.getUserAgent());
		Interceptors interceptors = method.getAnnotation(Interceptors.class);
		// The method's annotation fully replaces the interface's; the two lists are not merged.
		if (interceptors == null)
			interceptors = api.getAnnotation(Interceptors.class);
		if (interceptors != null) {
			// Interceptors run in alias order on the same request, so a later one sees earlier
			// changes, e.g. a signature added last covers params added before it.
			for (String alias : interceptors.alias()) {
				RequestInterceptor interceptor = conf.getRequestInterceptor(alias);
				if (interceptor == null)
					throw new IllegalStateException("no RequestInterceptor named " + alias);
				interceptor.intercept(request);
			}
		}
		return call;
	}

	/**
	 * 各段之间只留一个"/"，路径开头的"/"只是分隔符
	 */
	static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			String p = sb.length() == 0 ? part : part.replaceAll("^/+", "");
			if (p.isEmpty())
				continue;
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/')
				sb.append('/');
			sb.append(p);
		}
		return sb.toString();
	}

	private static String text(Object arg) {
		// Enums send their constant name rather than toString; callers only pass non-null values.
		return arg instanceof Enum ? ((Enum<?>) arg).name() : String.valueOf(arg);
	}

	private static Type typeArgument(Type type, int index) {
		// Raw types give Object; e.g. LegolasListener<User, Err> with index 1 gives Err.
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index]
				: Object.class;
	}
}
