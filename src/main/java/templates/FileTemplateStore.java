/*
 * Keeps a list of templates as one JSON array in a file, using Gson with a fixed date format.
 * Every operation reads the whole file with getAll, changes the list in memory and writes it all
 * back with writeAll. The open factory makes sure the file exists under the app's templates
 * directory and seeds a new file from a provider. add assigns each id as one more than the highest
 * stored id.
 */
package templates;

import android.content.Context;
import android.util.Log;

import app.util.StringUtils;

import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import text.util.FileUtils;

public class FileTemplateStore implements TemplateStore {

    private final Gson gson;
    private String filePath;

    public FileTemplateStore(String filePath) {
        this.filePath = filePath;
        // Dates are written with this pattern and a numeric zone offset, and reading the file back
        // uses the same pattern.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }

    public static FileTemplateStore open(Context context, TemplateProvider provider, String name) throws IOException {
        File dir = new File(context.getFilesDir(), "/templates/");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        File file = new File(dir, name);
        // Only a new file is seeded, so an existing file keeps its contents and is not refilled,
        // even when it is empty.
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
            // A separate store does the seeding. Each of its add calls first reads the file, which
            // starts empty, so the templates are numbered 1, 2 and so on.
            FileTemplateStore store = new FileTemplateStore(file.getAbsolutePath());
            for (Template template : provider.getTemplates()) {
                store.add(template);
            }
        }
        String filePath = file.getAbsolutePath();
        return new FileTemplateStore(filePath);
    }

    private int nextId(ArrayList<Template> templates) {
        int nextId = TemplateUtils.maxId(templates) + 1;
        // maxId returns -1 for an empty list, so this gives max(1, 0) = 1; for ids 3 and 7 it
        // gives 8.
        return Math.max(1, nextId);
    }

    private void writeAll(List<Template> templates) throws IOException {
        // Opening the stream truncates the file before the JSON is written, and the finally block
        // closes it even if writing fails.
        FileOutputStream stream = new FileOutputStream(filePath);
        try {
            String json = gson.toJson(templates);
            stream.write(json.getBytes("UTF-8"));
        } finally {
            stream.close();
        }
    }

    @Override
    public boolean update(Template template) throws IOException {
        // The list from getAll is fixed-size, but its elements can be changed in place, which is
        // all that update needs.
        List<Template> templates = getAll();
        Template toUpdate = TemplateUtils.findById(templates, template.id);
        if (toUpdate == null) {
            Log.w("FileTemplateStore", "update: template not in store " + template);
            return false;
        }
        toUpdate.short_title = template.short_title;
        toUpdate.contents = template.contents;
        toUpdate.is_default = template.is_default;
        // updated_at is reset to now, while id and created_at keep their stored values.
        toUpdate.updated_at = new Date();
        writeAll(templates);
        return true;
    }

    @Override
    public List<Template> getAll() throws IOException {
        String contents = FileUtils.readFile(filePath);
        if (StringUtils.isBlankString(contents)) {
            // A blank file reads as an empty list, which is how a newly created file starts.
            return Collections.emptyList();
        } else {
            Template[] templates = gson.fromJson(contents, Template[].class);
            // Arrays.asList gives a fixed-size view, which is why add and delete copy it into an
            // ArrayList first.
            return Arrays.asList(templates);
        }
    }

    @Override
    public boolean delete(Template delete) throws IOException {
        List<Template> templates = new ArrayList<>(getAll());
        // Matched by id only; the other fields of the argument are not compared.
        Template toDelete = TemplateUtils.findById(templates, delete.id);
        if (toDelete == null) {
            Log.w("FileTemplateStore", "delete: template not in store " + delete);
            return false;
        }
        templates.remove(toDelete);
        writeAll(templates);
        return true;
    }

    @Override
    public void populate(TemplateProvider provider) throws IOException {
        // Clearing first means that add numbers the provider's templates from 1 again.
        clear();
        for (Template template : provider.getTemplates()) {
            add(template);
        }
    }

    @Override
    public void add(Template template) throws IOException {
        ArrayList<Template> templates = new ArrayList<>(getAll());
        // The caller's template object has its id overwritten with the newly assigned one.
        template.id = nextId(templates);
        templates.add(template);
        writeAll(templates);
    }

    public void clear() throws IOException {
        writeAll(Collections.emptyList());
    }
}
