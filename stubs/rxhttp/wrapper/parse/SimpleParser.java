/*
 * Stand-in for RxHttp 2.x's SimpleParser (rxhttp.wrapper.parse): the whole response body converted
 * to mType.
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.wrapper.utils.Converter;

public class SimpleParser<T> extends AbstractParser<T> {
    protected SimpleParser() {
        super();
    }

    public SimpleParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(Response response) throws IOException {
        return Converter.convert(response, mType);
    }
}
