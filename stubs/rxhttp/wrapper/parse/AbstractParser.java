/*
 * Stand-in for RxHttp 2.x's AbstractParser (rxhttp.wrapper.parse): a response parser for the type
 * mType, given or taken from the subclass's type argument.
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class AbstractParser<T> {
    protected Type mType;

    protected AbstractParser() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;
}
