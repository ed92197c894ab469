/*
 * Writes PDF text and raw bytes to one file stream in call order and reports exact file offsets.
 * Text passes through an OutputStreamWriter in the platform default charset. Every write flushes
 * pending text first, so raw bytes never overtake earlier strings. getPosition flushes both
 * layers, so its channel position can serve as an object's offset.
 */
package app.pdf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class PdfWriter extends OutputStream 
{
    private FileOutputStream stream;
    private OutputStreamWriter writer;

    public PdfWriter(FileOutputStream stream) 
    {
        this.stream = stream;
        this.writer = new OutputStreamWriter(stream);
    }
    
    public long getPosition() throws IOException 
    {
        // The writer buffers text, so without both flushes the channel position would lag behind
        // what has been written.
        writer.flush();
        stream.flush();
        return stream.getChannel().position();
    }

    public void writeString(String s) throws IOException
    {
        // This flushes earlier text. The new string stays buffered until the next write, flush or
        // getPosition call.
        writer.flush();
        writer.write(s);
    }
    
    // Delegate methods
    
    @Override
    public void close() throws IOException 
    {
        writer.close();
        stream.close();
    }

    @Override
    public void flush() throws IOException 
    {
        writer.flush();
        stream.flush();
    }

    @Override
    public void write(int oneByte) throws IOException 
    {
        // Pending text must reach the file before this byte to keep the output in order.
        writer.flush();
        stream.write(oneByte);
    }

    @Override
    public void write(byte[] buffer) throws IOException 
    {
        writer.flush();
        stream.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException 
    {
        writer.flush();
        stream.write(buffer, offset, count);
    }

}
