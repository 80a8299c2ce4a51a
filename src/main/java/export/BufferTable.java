/*
 * Reads a table in a ByteBuffer whose first int gives the backward distance to its vtable; __init
 * must run before field, which looks up per-field offsets in that vtable.
 */
package export;

import java.nio.ByteBuffer;

//缓冲区中的一张表，通过vtable读取字段的偏移量
public class BufferTable
{
    public int position;//当前data距离缓冲区起始的偏移量
    public ByteBuffer buffer;
    public int vTable;//vtable距离缓冲区起始的偏移量
    public int vTableLength;

    public BufferTable(){
        // Creating any table also creates the shared DataExporter instance once, if none exists
        // yet.
        if(DataExporter.instance==null){
            DataExporter.instance=new DataExporter();
        }
    }
    //返回vtable中记录的字段偏移量，超出vtable长度时返回0
    public final int field(int vtableOffset) {
        if(vtableOffset < vTableLength) {
            //vTable:vtable的起始位置 vtableOffset是字段在vtable中的偏移
            return this.buffer.getShort(this.vTable + vtableOffset);
        } else {
            return 0;
        }
    }

    //根据表的偏移量，记录缓冲区以及vtable的位置和长度
    public final void __init(int offset, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = offset;
            int vTableDistance = byteBuffer.getInt(offset);//offset,占四字节
            // Example: a table at offset 40 that stores 12 has its vtable at 28; the vtable's
            // first short is the length bound that field checks.
            this.vTable = offset - vTableDistance;//vtable的起始位置
            this.vTableLength = this.buffer.getShort(this.vTable);
        } else {
            this.position = 0;
            this.vTable = 0;
            this.vTableLength = 0;
        }
    }
}
