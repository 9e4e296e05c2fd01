/* Stand-in for the traffic service's RttResponse (not served by any registry): the reply struct, result at tag 0. */
package navsns;

import com.tencent.tencentmap.mapsdk.maps.engine.TaggedInputStream;
import com.tencent.tencentmap.mapsdk.maps.engine.TaggedOutputStream;
import com.tencent.tencentmap.mapsdk.maps.engine.TaggedStruct;

public class RttResponse implements TaggedStruct {
    public byte[] result;

    @Override
    public void writeTo(TaggedOutputStream out) {
        out.writeByteArray(result, 0);
    }

    @Override
    public void readFrom(TaggedInputStream in) {
        result = in.getBytes(0);
    }
}
