#!/usr/bin/env python3
"""Builds src/main/res/raw/base_report.docx, the empty Word document that DOCX reports start from.

The parts are the minimal OOXML package: content types, relationships, an empty body with an A4
portrait section, the styles the Word writer names (Normal, Heading1-3, body, ListParagraph) and a
numbered list (numId 1) for the notes. Run from the repository root.
"""
import os
import zipfile

W = 'http://schemas.openxmlformats.org/wordprocessingml/2006/main'
R = 'http://schemas.openxmlformats.org/officeDocument/2006/relationships'
WP = 'http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing'
HEAD = '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>\n'

CONTENT_TYPES = HEAD + (
    '<Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types">'
    '<Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/>'
    '<Default Extension="xml" ContentType="application/xml"/>'
    '<Default Extension="jpeg" ContentType="image/jpeg"/>'
    '<Default Extension="png" ContentType="image/png"/>'
    '<Override PartName="/word/document.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/>'
    '<Override PartName="/word/styles.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml"/>'
    '<Override PartName="/word/numbering.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml"/>'
    '</Types>')

RELS = HEAD + (
    '<Relationships xmlns="http://schemas.openxmlformats.org/package/2006/relationships">'
    '<Relationship Id="rId1" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument" Target="word/document.xml"/>'
    '</Relationships>')

DOCUMENT_RELS = HEAD + (
    '<Relationships xmlns="http://schemas.openxmlformats.org/package/2006/relationships">'
    '<Relationship Id="rId1" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles" Target="styles.xml"/>'
    '<Relationship Id="rId2" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering" Target="numbering.xml"/>'
    '</Relationships>')

DOCUMENT = HEAD + (
    '<w:document xmlns:w="%s" xmlns:r="%s" xmlns:wp="%s"><w:body><w:p/>'
    '<w:sectPr><w:pgSz w:w="11906" w:h="16838"/>'
    '<w:pgMar w:top="1134" w:right="1134" w:bottom="1134" w:left="1134" w:header="567" w:footer="567" w:gutter="0"/>'
    '</w:sectPr></w:body></w:document>') % (W, R, WP)


def style(style_id, name, size, bold=False, before=0, after=80, based='Normal', extra=''):
    return ('<w:style w:type="paragraph" w:styleId="%s"><w:name w:val="%s"/><w:basedOn w:val="%s"/>'
            '<w:qFormat/><w:pPr><w:spacing w:before="%d" w:after="%d"/>%s</w:pPr>'
            '<w:rPr>%s<w:sz w:val="%d"/><w:szCs w:val="%d"/></w:rPr></w:style>') % (
        style_id, name, based, before, after, extra, '<w:b/><w:bCs/>' if bold else '', size, size)


STYLES = HEAD + (
    '<w:styles xmlns:w="%s">'
    '<w:docDefaults><w:rPrDefault><w:rPr><w:rFonts w:ascii="Arial" w:hAnsi="Arial" w:cs="Arial"/>'
    '<w:sz w:val="20"/><w:szCs w:val="20"/></w:rPr></w:rPrDefault>'
    '<w:pPrDefault><w:pPr><w:spacing w:after="60"/></w:pPr></w:pPrDefault></w:docDefaults>'
    '<w:style w:type="paragraph" w:default="1" w:styleId="Normal"><w:name w:val="Normal"/><w:qFormat/></w:style>'
    + style('Heading1', 'heading 1', 28, True, 280, 120, extra='<w:keepNext/><w:outlineLvl w:val="0"/>')
    + style('Heading2', 'heading 2', 23, True, 240, 100, extra='<w:keepNext/><w:outlineLvl w:val="1"/>')
    + style('Heading3', 'heading 3', 21, True, 200, 80, extra='<w:keepNext/><w:outlineLvl w:val="2"/>')
    + style('body', 'Body', 20, False, 60, 60)
    + style('ListParagraph', 'List Paragraph', 20, False, 0, 40, extra='<w:ind w:left="360"/>')
    + '<w:style w:type="table" w:default="1" w:styleId="TableNormal"><w:name w:val="Normal Table"/>'
    '<w:tblPr><w:tblInd w:w="0" w:type="dxa"/><w:tblCellMar><w:top w:w="0" w:type="dxa"/>'
    '<w:left w:w="108" w:type="dxa"/><w:bottom w:w="0" w:type="dxa"/><w:right w:w="108" w:type="dxa"/>'
    '</w:tblCellMar></w:tblPr></w:style>'
    '</w:styles>') % W

NUMBERING = HEAD + (
    '<w:numbering xmlns:w="%s">'
    '<w:abstractNum w:abstractNumId="0"><w:multiLevelType w:val="singleLevel"/>'
    '<w:lvl w:ilvl="0"><w:start w:val="1"/><w:numFmt w:val="decimal"/><w:lvlText w:val="%%1."/>'
    '<w:lvlJc w:val="left"/><w:pPr><w:ind w:left="360" w:hanging="360"/></w:pPr></w:lvl></w:abstractNum>'
    '<w:num w:numId="1"><w:abstractNumId w:val="0"/></w:num>'
    '</w:numbering>') % W

PARTS = [
    ('[Content_Types].xml', CONTENT_TYPES),
    ('_rels/.rels', RELS),
    ('word/document.xml', DOCUMENT),
    ('word/_rels/document.xml.rels', DOCUMENT_RELS),
    ('word/styles.xml', STYLES),
    ('word/numbering.xml', NUMBERING),
]

if __name__ == '__main__':
    out = os.path.join('src', 'main', 'res', 'raw', 'base_report.docx')
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as docx:
        for name, text in PARTS:
            # A fixed date keeps the file the same on every run.
            info = zipfile.ZipInfo(name, date_time=(2020, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            docx.writestr(info, text.encode('utf-8'))
    print(out)
